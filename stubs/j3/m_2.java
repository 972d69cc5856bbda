package j3;

/** Stand-in for the ad network's load error (see e4.c_2). */
public class m_2 extends b_2 {

    public m_2(int code, String message) {
        super(code, message);
    }
}
