/*
 * Wraps the JCA RSA primitives behind Base64 key strings. It encrypts or decrypts byte arrays with
 * a PKCS#8 private key or an X.509 public key, signs and verifies with SHA256withRSA, and
 * generates a 1024-bit key pair that is exported as Base64. Encryption and decryption run block by
 * block with "RSA/ECB/PKCS1Padding", because one RSA operation handles only one key-sized block.
 * The block sizes 117 and 128 fit a 1024-bit key. Keys are exported with Base64.DEFAULT, which
 * wraps lines, and the decoder accepts that form back.
 */
package net.fennora.sytaren.music.qq;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA加解密工具类
 */
public class RSAUtils {
	
	/**
	 * 加密算法RSA
	 */
	public static final String KEY_ALGORITHM = "RSA";
	
	/**
	 * 签名算法
	 */
	public static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

	/**
	 * 使用私钥对数据进行加密
	 */
	public static byte[] encryptByPrivateKey(byte[] data, String key) throws Exception {
		// The key must be a Base64 PKCS#8 private key; a bad encoding or spec throws, and the
		// exception propagates to the caller.
		byte[] keyBytes = Base64.decode(key,Base64.DEFAULT);
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		// 对数据加密
		cipher.init(Cipher.ENCRYPT_MODE, privateKey);
		int inputLen = data.length;  
        ByteArrayOutputStream out = new ByteArrayOutputStream();    
        int offSet = 0;  
        byte[] cache; 
        int i = 0;  
        // 对数据分段加密   
        while (inputLen - offSet > 0) {    
            // 117 bytes is the most PKCS#1 v1.5 padding lets a 1024-bit (128-byte) key encrypt at
            // once, since the padding takes 11 bytes. For example, 300 bytes go out as 117, 117
            // and 66, each becoming a 128-byte block, for 384 bytes in all.
            if (inputLen - offSet > 117) {    
                cache = cipher.doFinal(data, offSet, 117);    
            } else {    
                cache = cipher.doFinal(data, offSet, inputLen - offSet);    
            }   
            out.write(cache, 0, cache.length);    
            i++;  
            // offSet is recomputed from the block count, landing on 0, 117, 234 and so on.
            offSet = i * 117;    
        }    
		// Empty input skips the loop and returns an empty array.
		byte[] encryptedData = out.toByteArray();
        out.close();
		return encryptedData;
	}
	
	/**
	 * 使用公钥对数据进行解密
	 */
	public static byte[] decryptByPublicKey(byte[] data, String key) throws Exception {
		byte[] keyBytes = Base64.decode(key,Base64.DEFAULT);
		// The key must be a Base64 X.509 SubjectPublicKeyInfo public key.
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);  
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, publicKey);
		int inputLen = data.length;  
        ByteArrayOutputStream out = new ByteArrayOutputStream();    
        int offSet = 0;  
        byte[] cache; 
        int i = 0;  
        // 对数据分段解密   
        while (inputLen - offSet > 0) {    
            // Input is split into 128-byte ciphertext blocks, the size the 1024-bit encryptors
            // produce, so its length should be a whole number of blocks. For example, 384 bytes
            // decrypt as three blocks back to the original 300 bytes.
            if (inputLen - offSet > 128) {    
                cache = cipher.doFinal(data, offSet, 128);    
            } else {    
                cache = cipher.doFinal(data, offSet, inputLen - offSet);    
            }   
            out.write(cache, 0, cache.length);    
            i++;  
            offSet = i * 128;    
        }    
        byte[] encryptedData = out.toByteArray();
        out.close();
		return encryptedData;
		
	}

	/**
	 * 使用公钥对数据进行加密
	 */
	public static byte[] encryptByPublicKey(byte[] data, String key) throws Exception {
		byte[] keyBytes = Base64.decode(key,Base64.DEFAULT);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);  
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		// Output is meant for decryptByPrivateKey with the matching private key.
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		int inputLen = data.length;  
        ByteArrayOutputStream out = new ByteArrayOutputStream();    
        int offSet = 0;  
        byte[] cache; 
        int i = 0;  
        // 对数据分段加密   
        while (inputLen - offSet > 0) {    
            // Same 117-byte chunking as encryptByPrivateKey.
            if (inputLen - offSet > 117) {    
                cache = cipher.doFinal(data, offSet, 117);    
            } else {    
                cache = cipher.doFinal(data, offSet, inputLen - offSet);    
            }   
            out.write(cache, 0, cache.length);    
            i++;  
            offSet = i * 117;    
        } 
		byte[] encryptedData = out.toByteArray();
        out.close();
		return encryptedData;
	}
	
	/**
	 * 使用私钥对数据进行解密
	 */
	public static byte[] decryptByPrivateKey(byte[] data, String key) throws Exception {
		byte[] keyBytes = Base64.decode(key,Base64.DEFAULT);
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		// Pairs with encryptByPublicKey; the loop mirrors decryptByPublicKey.
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		int inputLen = data.length;  
        ByteArrayOutputStream out = new ByteArrayOutputStream();    
        int offSet = 0;  
        byte[] cache; 
        int i = 0;  
        // 对数据分段解密   
        while (inputLen - offSet > 0) {    
            if (inputLen - offSet > 128) {    
                cache = cipher.doFinal(data, offSet, 128);    
            } else {    
                cache = cipher.doFinal(data, offSet, inputLen - offSet);    
            }   
            out.write(cache, 0, cache.length);    
            i++;  
            offSet = i * 128;    
        }    
        byte[] encryptedData = out.toByteArray();
        out.close();
		return encryptedData;
	}
	
	/**
	 * 用私钥对信息生成数字签名
	 */
	public static String sign(byte[] data, String key) throws Exception {
		byte[] keyBytes = Base64.decode(key,Base64.DEFAULT);
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		// The whole array is signed in one update, and the signature is returned as Base64.DEFAULT
		// text.
		signature.initSign(privateKey);
		signature.update(data);
		return Base64.encodeToString(signature.sign(),Base64.DEFAULT);
	}
	
	/**
	 * 校验数字签名
	 */
	public static boolean verify(byte[] data, String key, String sign) throws Exception {  
        byte[] keyBytes = Base64.decode(key,Base64.DEFAULT);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);  
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);  
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);  
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);  
        // A mismatched signature yields false. The sign string must be Base64 as produced by sign.
        signature.initVerify(publicKey);  
        signature.update(data);  
        return signature.verify(Base64.decode(sign,Base64.DEFAULT));  
    }  

	/**
	 * 获取私钥
	 */
	public static String getPrivateKey(Map<String, Object> keyMap) throws Exception {
		// Reads the entry genKeyPair stores under "RSAPrivateKey"; a map without it throws
		// NullPointerException at getEncoded.
		Key key = (Key) keyMap.get("RSAPrivateKey");
        return Base64.encodeToString(key.getEncoded(),Base64.DEFAULT);
	}

    /**
     * 生成密钥对(公钥和私钥)，采用1024位
     */
    public static Map<String, Object> genKeyPair() throws Exception {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(KEY_ALGORITHM);
        // The 1024-bit modulus gives the 128-byte block size that the chunked methods assume.
        keyPairGen.initialize(1024);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        // The values are key objects, so getPublicKey and getPrivateKey are needed to turn them
        // into Base64 strings.
        Map<String, Object> keyMap = new HashMap<String, Object>(2);
        keyMap.put("RSAPublicKey", publicKey);
        keyMap.put("RSAPrivateKey", privateKey);
        return keyMap;
    }

    /**
	 * 获取公钥
	 */
	public static String getPublicKey(Map<String, Object> keyMap) throws Exception {
		Key key = (Key) keyMap.get("RSAPublicKey");
        return Base64.encodeToString(key.getEncoded(),Base64.DEFAULT);
	}


    /**
     * <p>
     * 私钥解密
     * </p>
     *
     * @param encryptedData 已加密数据
     * @param privateKey 私钥
     */
    public static String testDecryptByJavaPrivKey(String privateKey, String encryptedData) throws Exception {
    	// Only the algorithm name is given, so mode and padding are the provider's defaults. The
    	// input is decrypted in a single doFinal, so it must fit one block.
    	Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);

    	byte[] result = Base64.decode(encryptedData,Base64.DEFAULT);

    	// 初始化解密器
    	cipher.init(Cipher.DECRYPT_MODE, testGetPrivateKey(privateKey));
    	byte[] enBytes = cipher.doFinal(result);

    	// Turns the bytes into text with the platform default charset.
    	return new String(enBytes);
    }

    /**
     * <p>
     * 还原获取RSA私钥 key
     * </p>
     * @param priKey RSA私钥
     */
    public static PrivateKey testGetPrivateKey(String priKey) throws Exception {
    	// Same PKCS#8 decoding as the private-key methods, but returns the key object instead of
    	// using it.
    	byte[] priKeyBytes = Base64.decode(priKey,Base64.DEFAULT);
    	PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(priKeyBytes);
    	KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
    	PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
    	return privateKey;
    }
}
