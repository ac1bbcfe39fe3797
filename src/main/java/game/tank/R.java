package game.tank;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int alpha=0x7f020000;
        public static final int arrowkeys=0x7f020001;
        public static final int building=0x7f020002;
        public static final int camouflage=0x7f020003;
        public static final int explosion=0x7f020004;
        public static final int fire=0x7f020005;
        public static final int gameover=0x7f020006;
        public static final int go=0x7f020007;
        public static final int ground=0x7f020008;
        public static final int groundplay=0x7f020009;
        public static final int gunlevel=0x7f02000a;
        public static final int icon=0x7f02000b;
        public static final int log=0x7f02000c;
        public static final int oggdeath=0x7f02000d;
        public static final int oggenemydeath=0x7f02000e;
        public static final int oggsmallexplosion=0x7f02000f;
        public static final int pbuilding=0x7f020010;
        public static final int plant=0x7f020011;
        public static final int revitup=0x7f020012;
        public static final int rocks=0x7f020013;
        public static final int stop=0x7f020014;
        public static final int title=0x7f020015;
        public static final int trackerball=0x7f020016;
        public static final int trckstrt=0x7f020017;
        public static final int welldone=0x7f020018;
        public static final int wheel=0x7f020019;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
