package com.google.android.datatransport.cct.a;

public abstract class n {
    /**
     * Builders start with a(Integer.MIN_VALUE), which stays unless a(...) is called again. The
     * payload here is raw bytes.
     */
    public static a_2 c(byte[] bytes) {
        return new f.b_2().a(Integer.MIN_VALUE).e(bytes);
    }

    /**
     * Same as c, but the payload is a String.
     */
    public static a_2 b(String value) {
        return new f.b_2().a(Integer.MIN_VALUE).d(value);
    }

    public abstract long a();

    public abstract long d();

    public abstract long e();

    public static abstract class a_2 {
        public abstract a_2 a(int value);

        public abstract a_2 b(long value);

        public abstract a_2 c(zzy networkInfo);

        /**
         * d and e are package-private, so code outside this package can set the payload only
         * through b or c.
         */
        abstract a_2 d(String value);

        abstract a_2 e(byte[] bytes);

        public abstract n f();

        public abstract a_2 g(long value);

        public abstract a_2 h(long value);
    }
}
