/*
 * Offers one static helper that URL-encodes a fixed string as UTF-8.
 */
package myclasses.myclasses.adapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PrivateKey {
    public static String urlDisplay(){

        String sd_card_key;

        try {
            sd_card_key =  URLEncoder.encode("", "UTF-8" );
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Returns null only when the encoder throws.
            return null;
        }

        return sd_card_key;

    }
}
