package uk.co.senab.photoview;

public final class R {
    public static final class layout {
        public static final int main=0x7f0300a1;
    }
}
