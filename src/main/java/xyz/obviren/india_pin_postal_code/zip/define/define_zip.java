/*
 * Six int constants, 0 to 5, labelled Village, Office, Pin, Sub_dist, District and State.
 */
package xyz.obviren.india_pin_postal_code.zip.define;

public class define_zip{
    public final static int Village      = 0 ;
    public final static int Office       = 1 ;
    public final static int Pin          = 2 ;
    public final static int Sub_dist     = 3 ;
    public final static int District     = 4 ;
    public final static int State        = 5 ;
}
