package j3;

/** Stand-in for the ad network's error (see e4.c_2). */
public class b_2 {

    public final int code;
    public final String message;

    public b_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
