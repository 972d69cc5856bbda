package j3;

/** Stand-in for the ad network's ad request (see e4.c_2); a_2 builds it with g(). */
public class g_2 {

    public static class a_2 {
        public g_2 g() {
            return new g_2();
        }
    }
}
