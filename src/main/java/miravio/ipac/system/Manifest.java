package miravio.ipac.system;

public final class Manifest {

    public static final class permission {
        /**
         * Allows applications to change Wi-Fi Multicasting state.
         */
        public static final String CHANGE_WIFI_MULTICAST_STATE = "android.permission.CHANGE_WIFI_MULTICAST_STATE";
    }
    
}
