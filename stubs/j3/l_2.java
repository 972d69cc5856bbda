package j3;

/** Stand-in for the ad network's full-screen callback (see e4.c_2): e() shown, b() closed, c() failed. */
public abstract class l_2 {

    public void b() {
    }

    public void c(b_2 error) {
    }

    public void e() {
    }
}
