/*
 * Holds shared constants: string keys, integer codes for request and screen types, point amounts,
 * product identifiers and showcase keys. Two helpers work off the product identifiers. getSkuList
 * packs the four into a Bundle, and getPoint maps one back to its point amount. Both read the same
 * PRODUCT_ fields, so a product added to one must also be added to the other.
 */
package provider;

import android.os.Bundle;

import java.util.ArrayList;

public class PropertyProvider {

    public static String PROPERTY_PAGE = "page";
    public static String PROPERTY_KEY = "key";
    public static String PROPERTY_USERID = "userid";

    public static String PROPERTY_NICKNAME = "nickname";
    public static String PROPERTY_LEVEL = "level";
    public static String PROPERTY_BOLUM = "bolum";
    public static String PROPERTY_PUAN = "puan";
    public static String PROPERTY_USERKEY = "userkey";
    public static String PROPERTY_REGISTERGCMID = "registergcmid";
    public static String PROPERTY_LEVELID = "levelid";
    public static String PROPERTY_BOLUMSAYISI = "bolumsayisi";
    /**
     * The stored key text is sonrakibolumid, not the constant's name, so anything matching keys by
     * literal text must use that value.
     */
    public static String PROPERTY_NEXTLEVELID = "sonrakibolumid";
    public static String PROPERTY_LANGUAGEID = "languageid";
    public static String PROPERTY_PICTUREID = "pictureid";
    public static String PROPERTY_LANGUAGE = "language";
    public static String PROPERTY_CULTURE = "culture";

    /**
     * Codes 100 to 115 form one consecutive run with no repeats, and the 80 to 83 codes further
     * down sit outside it, so the two groups never collide.
     */
    public static int TYPE_LEVEL = 100;
    public static int TYPE_UPDATEUSER = 101;
    public static int TYPE_UPDATENICKNAME = 102;
    public static int TYPE_SCOREBOARD = 103;
    public static int TYPE_INSERTUSER = 104;
    public static int TYPE_PUZZLE = 105;
    public static int TYPE_USERLEVEL = 106;
    public static int TYPE_NEXT_PAGE_SCOREBOARD = 107;
    public static int TYPE_SKU_DETAILS = 108;
    public static int TYPE_USER_RANK = 109;
    public static int TYPE_GCM_REGISTER = 110;
    public static int TYPE_GAME_FINISHED = 111;
    public static int TYPE_LANGUAGES = 112;
    public static int TYPE_LANGUAGE_ALPHABET = 113;
    public static int TYPE_INSERT_USER_LANGUAGE = 114;
    public static int TYPE_FIRSTTIME_NICKNAME = 115;

    public static int WORD_POINT = 70;
    public static int HARF_ELEME = 50;
    public static int HARF_ACMA =80;
    public static int REKLAM_PUANI = 10;
    public static int PROPERTY_HARF_ELE = 1;
    public static int PROPERTY_HARF_AC = 2;

    /**
     * This is the key under which getSkuList stores the product list. It is private, so readers of
     * that Bundle must use the same literal text.
     */
    private static String ITEM_ID_LIST = "ITEM_ID_LIST";

    public static String PRODUCT_1000 = "product1000";
    public static String PRODUCT_5000 = "product5000";
    public static String PRODUCT_10000 = "product10000";
    public static String PRODUCT_20000 = "product20000";

    public static String DEVELOPER_PAYLOAD = "YOUR_DEVELOPER_PAYLOAD";

    public static int TYPE_ALTINAL_ACTIVITY = 80;
    public static int TYPE_LEVEL_FINISHED = 81;
    public static int TYPE_WORD_HELPER=82;
    public static int REQUEST_NICKNAME = 83;
    public static String LANGUAGE_FLAG_PAGE = "languagepage";
    public static String LANGUAGES = "languages";

    public static String SHOWCASE_LEVELS = "showcaselevels";
    public static String SHOWCASE_LANGUAGE = "showcaselanguage";
    public static String SHOWCASE_RESET = "showcasereset";
    public static String SHOWCASE_ALTINALMA = "showcasealtinalma";
    public static String SHOWCASE_KELIMEYARDIM = "showcasekelimeyardim";

    /**
     * Builds a new Bundle on each call, holding the four product identifiers in ascending order of
     * amount, from product1000 to product20000.
     */
    public static Bundle getSkuList() {
        ArrayList<String> skuList = new ArrayList<String>();
        skuList.add(PRODUCT_1000);
        skuList.add(PRODUCT_5000);
        skuList.add(PRODUCT_10000);
        skuList.add(PRODUCT_20000);

        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList(ITEM_ID_LIST, skuList);
        return querySkus;
    }

    /**
     * Compares by string equality against each product identifier. For example, product5000
     * returns 5000, while an unknown identifier falls through to 0. A null sku throws
     * NullPointerException, since equals is called on it.
     */
    public static int getPoint(String sku) {
        if (sku.equals(PRODUCT_1000))
            return 1000;
        if (sku.equals(PRODUCT_5000))
            return 5000;
        if (sku.equals(PRODUCT_10000))
            return 10000;
        if (sku.equals(PRODUCT_20000))
            return 20000;
        return 0;
    }

}
