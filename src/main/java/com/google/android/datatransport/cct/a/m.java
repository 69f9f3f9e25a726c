package com.google.android.datatransport.cct.a;

public class m {
    /**
     * Builds one encoder that covers six classes, each paired with its own encoder. A class not
     * registered here cannot be encoded by the result.
     */
    public static com.google.firebase.encoders.a_2 a() {
        return new com.google.firebase.encoders.f.c_2().f(d_2.class, new k()).f(g.class, new q()).f(e_2.class, new l()).f(f.class, new o()).f(c_2.class, new b_2()).f(i.class, new s()).c();
    }
}
