/*
 * Hashes a string with MD5 after appending a fixed salt and returns the digest as 32 lowercase hex
 * digits, or "" if hashing fails.
 */
package demo;

import java.security.MessageDigest;

public class MD5Util {
    private static final String salt = "SALT_PLACEHOLDER";
    public static String encrypt(String msg){
        try {
            String ret = "";
            msg = msg + salt;
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");//MD5算法
            mdTemp.update(msg.getBytes("UTF8"));
            byte[] md = mdTemp.digest();
            int j = md.length;
            for (int i = 0; i < j; i++) {
                int b = md[i];
                if (b < 0) b += 256;
                // b | 0xFFFFFF00 gives eight hex digits ffffffXX and substring(6) keeps the last
                // two, so 0x0A becomes 0a.
                ret += Integer.toHexString(b | 0xFFFFFF00).substring(6);
            }
            return ret;
        }catch(Exception e ){
            e.printStackTrace();
            return "";
        }
    }
}
