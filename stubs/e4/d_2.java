package e4;

/** Stand-in for the ad network's rewarded-ad load callback (see c_2): b() loaded, a() failed. */
public abstract class d_2 {

    public void b(Object ad) {
    }

    public void a(j3.m_2 error) {
    }
}
