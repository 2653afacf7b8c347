/*
 * Names three columns for city records and has no behavior.
 */
package id.telkom.hbali.model;

import android.provider.BaseColumns;

public class City implements BaseColumns{

    public static String ID = "city_ID";
    public static String NAME = "city_Name";
    public static String REGION_ID = "region_ID";

}
