package com.google.android.datatransport.cct.a;

import java.util.List;

public abstract class p {
    /**
     * Starts from a(Integer.MIN_VALUE) unless h(...) later replaces it.
     */
    public static a_2 a() {
        return new g.b_2().a(Integer.MIN_VALUE);
    }

    public abstract static class a_2 {
        public abstract p g();

        public abstract a_2 c(zzaa clientInfo);

        public abstract a_2 f(List<n> list);

        public abstract a_2 d(zzq networkInfo);

        public abstract a_2 b(long value);

        public abstract a_2 i(long value);

        abstract a_2 e(String value);

        /**
         * Public entry to the package-private e.
         */
        public a_2 j(String value) {
            return e(value);
        }

        abstract a_2 a(int value);

        /**
         * Public entry to the package-private a.
         */
        public a_2 h(int value) {
            return a(value);
        }
    }
}
