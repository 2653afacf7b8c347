/*
 * Holds the app's custom maps-receive permission name as a constant.
 */
package id.telkom.hbali;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "id.telkom.hbali.permission.MAPS_RECEIVE";
    }
}
