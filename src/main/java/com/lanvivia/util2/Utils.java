/*
 * Reads device and package identifiers, builds request texts and wraps them with AES. signParams
 * hashes the sorted params together with the appKey param, mapToUrlParams turns the same map into
 * a sorted url-encoded form, and aesEncrypt and aesDecrypt both build their cipher through
 * aesCipher from aesKey and AES_IV. The device and package reads that catch exceptions return ""
 * or 0 instead of throwing. RANDOM is shared by the random string helpers.
 */
package com.lanvivia.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.lanvivia.listener.SaveListener;

import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Device, package and request helpers of the SDK.
 */
public class Utils {
    /**
     * Key of the AES body (AES/CBC/PKCS5Padding, Base64). 16 characters; with an empty key
     * aesEncrypt gives null and requests are sent as plain forms.
     */
    public static String aesKey = "ladcdlql9cst6uqm";
    /**
     * Used as the CBC IV by aesCipher; its UTF-8 bytes must number 16, or cipher init fails.
     */
    private static final String AES_IV = "0102030405060708";

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    /**
     * Shared by randomString and created without a fixed seed, so the output differs between runs.
     */
    private static final Random RANDOM = new Random();

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw without the phone-state permission; the catch turns that into
            // "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MAC address of wlan0 as "aa:bb:..", or "" when it cannot be read.
     */
    public static String getMacAddress(Context context) {
        try {
            // Only an interface named wlan0 counts, in any letter case, and the first such
            // interface decides the result even when it has no address.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Two lower-case hex digits per byte; a negative byte such as -1 prints as
                    // "ff", with no sign.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            return "";
        }
        // Reached when no wlan0 interface exists.
        return "";
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getUserAgent() {
        // http.agent is a JVM system property; "" when it is not set.
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /**
     * Start of today (local time) in seconds, e.g. "1700000000".
     */
    public static String getDayTimestamp() {
        Calendar day = Calendar.getInstance();
        // Clearing hour, minute, second and millisecond in local time gives the start of the day,
        // so every call on the same day returns the same value, matching the day-start ts of
        // LocalDbHelper's tables.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return String.valueOf(day.getTimeInMillis() / 1000);
    }

    /**
     * type "int" gives digits, any other type upper-case letters.
     */
    public static String randomString(String type, int length) {
        // Any type other than exactly "int", null included, picks letters.
        String chars = "int".equals(type) ? DIGITS : LETTERS;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is drawn independently and uniformly; a length of 0 or less returns
            // "".
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public static String randomUpperLetter() {
        return randomString("string", 1);
    }

    public static String randomDigits(int length) {
        return randomString("int", length);
    }

    /**
     * Sorted "key=value" pairs of every param but "sign" (null as ""), joined with "&", then
     * "&key=" and the appKey param; the lower-case hex MD5 of that text.
     */
    public static String signParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys, so the signed text does not depend on the map's order. For
        // example, {b=2, appKey=k, a=1} gives "a=1&appKey=k&b=2&key=k" before hashing, with appKey
        // both in its sorted place and at the end.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getKey().equals("sign")) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        String appKey = params.get("appKey");
        sb.append("key=").append(appKey == null ? "" : appKey);
        return md5(sb.toString());
    }

    /**
     * Params as a url-encoded form, keys sorted, null values as "".
     */
    public static String mapToUrlParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            // Keys are sorted as in signParams, with "&" only between pairs and none at the end.
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                // URLEncoder uses form encoding, so "a b&c" becomes "a+b%26c".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (Exception e) {
            // Any encoding failure yields "" for the whole form, never a partial one.
            return "";
        }
        return sb.toString();
    }

    /**
     * Base64 of the AES-encrypted text, or null when there is no key or encryption fails.
     */
    public static String aesEncrypt(String plain) {
        // A null or empty key returns null instead of throwing.
        if (aesKey == null || aesKey.equals("")) {
            return null;
        }
        try {
            Cipher cipher = aesCipher(Cipher.ENCRYPT_MODE);
            // NO_WRAP keeps the Base64 on one line, with no line breaks or trailing newline.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The text aesEncrypt made, or null when it cannot be decrypted.
     */
    public static String aesDecrypt(String cipherText) {
        if (aesKey == null || aesKey.equals("")) {
            return null;
        }
        try {
            Cipher cipher = aesCipher(Cipher.DECRYPT_MODE);
            // Whitespace around the text is trimmed before decoding; a wrong key, bad padding or
            // bad Base64 all end in null.
            return new String(cipher.doFinal(Base64.decode(cipherText.trim(), Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher aesCipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // AES needs a key of 16, 24 or 32 bytes; any other length makes init throw, which both
        // callers turn into null.
        cipher.init(mode, new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(AES_IV.getBytes("UTF-8")));
        return cipher;
    }

    private static String md5(String text) {
        try {
            // MD5 gives 16 bytes, so the hex string is 32 characters; "" only when the digest
            // cannot be made.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Copies the image file at path into the media store (the gallery) under name.
     */
    public static void saveImageToMedia(Activity activity, String path, String name, SaveListener listener) {
        try {
            // insertImage returns null when it cannot store the image, which is reported through
            // listener.fail.
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), path, name, name);
            if (uri == null) {
                listener.fail("保存失败");
                return;
            }
            // success always receives the fixed text "image", not the new URI.
            listener.success("image");
        } catch (Exception e) {
            // Exceptions such as a missing file reach the listener as their toString text.
            listener.fail(e.toString());
        }
    }
}
