/*
 * Stores login-service settings as Base64 AES ciphertext and decrypts them on request with a key
 * supplied by the caller. Default values live in fields. A map built once in the private
 * constructor holds per-channel base URL and key-pair overrides under channel numbers "1" and "3".
 * Every decrypting getter funnels into decrypt and turns failures into null, while the channel
 * lookups return an empty string for an unknown channel number. encrypt is the matching inverse
 * for producing values in this format.
 */
package com.cytarel.jinshan.adatper;

import android.util.Base64;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/*
 * 渠道数据管理
 * */
public class ChannelDataManager 
{
	
	/**
	 * Per-channel record. Every field except m_name holds ciphertext in the same format as the
	 * default fields and is usable only through decrypt.
	 */
	private class ChannelConfig
	{		
		public	String	m_name = "";
		public	String	m_baseUrl = "";
		public 	String 	m_secretAcccessKeyID = "";
		public 	String 	m_secretAccessKey = "";
		
		ChannelConfig()
		{			
		}		
	}
	
	private static ChannelDataManager s_instance = null;
	
	/**
	 * These strings are Base64 ciphertext that the getters below decrypt with the caller's key.
	 * m_apiVersion, m_GAME_ID and m_localEnviron are plain values, and their getters ignore the
	 * key.
	 */
	private	String	m_secretAcccessKeyID = "FTS12HhvEYX0X8uzkU+KWUmq";
	private	String	m_secretAccessKey = "EDWhfx4uPALrAViyh6hMYnXsp6NKbEUVWid7FqnnizZM2A==";
	private double  m_apiVersion = 1.0;
	private String  m_baseUrl = "GSa4pfL4WtFkGfblyM7GWI1DvwVRRwfYVJWPk3qQ6F809zc=";
	private String  m_GAME_ID = "2";
	private String  m_WECHAT_APP_ID = "Bir6s/znRYFkXOukzIWDS4An";
	private String  m_APP_SECRET_WX = "QTEqq//eNAZ8ZA20fNgRMx8zOrS6flKhv8q75As7JEa=";
	private	String	m_QQ_LOGIN_APP_ID = "QGP84/7hTYIyXQ==";
	private	int		m_localEnviron = 1;
	private	String	m_FaceBook_APP_ID = "QGv/7P/hQYQwXu6ikYqE";
	private	String	m_Google_APP_ID = "QGL+7fzuQoMyXeqimpDEWPIOzzEeFOyvhaBgNRcASFV3pHTe4c5Byzzpdthq53TadW/sSA8etks/r0wg31V5E0Zf+ptcCILM+A==";
	
	/**
	 * Keyed by channel number as a string. It is filled only in the constructor and not modified
	 * elsewhere in this class.
	 */
	private Map<String, ChannelConfig>	m_channelConfig;	
	
	public	String	getM_secretAcccessKeyID(String key)
	{		
		try
		{
		// decrypt already catches its own failures and returns null, so for a bad key or bad data
		// this getter also returns null.
		String encryVal = ChannelDataManager.decrypt(key, m_secretAcccessKeyID);
		return	encryVal;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return	null;
		}
	}
	public	String	getM_secretAccessKey(String key)
	{		
		try
		{
		String encryVal = ChannelDataManager.decrypt(key, m_secretAccessKey);
		return	encryVal;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return	null;
		}
	}
	/**
	 * The key parameter is ignored here, as in the other getters for plain values.
	 */
	public	double getM_apiVersion(String key)
	{		
		return	m_apiVersion;
	}
	public	String  getM_baseUrl(String key)
	{		
		try
		{
		String encryVal = ChannelDataManager.decrypt(key, m_baseUrl);
		return	encryVal;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return	null;
		}
	}
	public	String  getM_GAME_ID(String key)
	{		
		return	m_GAME_ID;
	}
	
	public	String  getM_WECHAT_APP_ID(String key)
	{		
		try
		{
		String encryVal = ChannelDataManager.decrypt(key, m_WECHAT_APP_ID);
		return	encryVal;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return	null;
		}
	}
	
	public	String  getM_APP_SECRET_WX(String key)
	{		
		try
		{
		String encryVal = ChannelDataManager.decrypt(key, m_APP_SECRET_WX);
		return	encryVal;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return	null;
		}
	}
	public	String  getM_QQ_LOGIN_APP_ID(String key)
	{		
		try
		{
		String encryVal = ChannelDataManager.decrypt(key, m_QQ_LOGIN_APP_ID);
		return	encryVal;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return	null;
		}
	}
	public	int		getM_localEnviron(String key)
	{		
		return	m_localEnviron;
	}
	public	String	getM_FaceBook_APP_ID(String key)
	{		
		try
		{
		String encryVal = ChannelDataManager.decrypt(key, m_FaceBook_APP_ID);
		return	encryVal;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return	null;
		}
	}
	public	String	getM_Google_APP_ID(String key)
	{		
		try
		{
		String encryVal = ChannelDataManager.decrypt(key, m_Google_APP_ID);
		return	encryVal;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return	null;
		}
	}
	
	private ChannelDataManager()
	{
		m_channelConfig = new HashMap<String, ChannelConfig>();		

		ChannelConfig	temp = new ChannelConfig();
		temp.m_name = "HM_public";
		temp.m_baseUrl = "GSa4pfL4WtZtAK7w25PFSXrUpns0eFJ6hP3zCK+Hsq+SfxjLzeR+d3Q=";
		temp.m_secretAcccessKeyID = "QCH9fDrPTmSkR3CDx/e4KJ==";
		temp.m_secretAccessKey = "FWJl4AslMQY0Nyujal6WWssKACSdCSMkyMl3I0pelWE=";		
		m_channelConfig.put("1", temp);
		
		temp = new ChannelConfig();
		temp.m_name = "HM_clover";
		// Channel "3" holds the same ciphertexts as the default fields, so selecting it leaves the
		// decrypted base URL and key pair unchanged. Channel "1" supplies different ones.
		temp.m_baseUrl = "GSa4pfL4WtFkGfblyM7GWI1DvwVRRwfYVJWPk3qQ6F809zc=";
		temp.m_secretAcccessKeyID = "FTS12HhvEYX0X8uzkU+KWUmq";
		temp.m_secretAccessKey = "EDWhfx4uPALrAViyh6hMYnXsp6NKbEUVWid7FqnnizZM2A==";		
		
		m_channelConfig.put("3", temp);
	}
	
	/**
	 * Creates the single instance on first use, which is also when the channel map is built.
	 */
	public static ChannelDataManager getInstance()
	{
		if(s_instance == null)
			s_instance = new ChannelDataManager();
		
		return	s_instance;
	}
	
	public String	GetSecretAcccessKeyID(String id, String key)
	{
		try
		{
			// Scans every entry and compares keys with equals, so the result matches a direct map
			// lookup. It returns the matching channel's decrypted value, or "" when no key
			// matches; a null id also gives "", since equals(null) is false. Any failure gives
			// null.
			Set<Map.Entry<String, ChannelConfig>> set = m_channelConfig.entrySet();
	        Iterator<Map.Entry<String, ChannelConfig>> it = set.iterator();
	        Map.Entry<String, ChannelConfig> entry;
	        while (it.hasNext()) 
	        {
	            entry = it.next();
	            String	curId = entry.getKey();
	            if(curId.equals(id))
	            {
	            	ChannelConfig	info = entry.getValue();
	            	String	encryVal = ChannelDataManager.decrypt(key, info.m_secretAcccessKeyID);
	            	return	encryVal;
	            }	            
	        }
			return	"";
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return	null;
		}
	}
	
	public String	GetSecretAcccessKey(String id, String key)
	{
		try
		{
			// Same lookup as GetSecretAcccessKeyID, but decrypts the channel's secret key.
			Set<Map.Entry<String, ChannelConfig>> set = m_channelConfig.entrySet();
	        Iterator<Map.Entry<String, ChannelConfig>> it = set.iterator();
	        Map.Entry<String, ChannelConfig> entry;
	        while (it.hasNext()) 
	        {
	            entry = it.next();
	            String	curId = entry.getKey();
	            if(curId.equals(id))
	            {
	            	ChannelConfig	info = entry.getValue();
	            	String	encryVal = ChannelDataManager.decrypt(key, info.m_secretAccessKey);
	            	return	encryVal;
	            }
	        }
			return	"";
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return	null;
		}
	}

	public String	GetBaseUrl(String id, String key)
	{
		try
		{
			// Same lookup again, decrypting the channel's base URL.
			Set<Map.Entry<String, ChannelConfig>> set = m_channelConfig.entrySet();
	        Iterator<Map.Entry<String, ChannelConfig>> it = set.iterator();
	        Map.Entry<String, ChannelConfig> entry;
	        while (it.hasNext()) 
	        {
	            entry = it.next();
	            String	curId = entry.getKey();
	            if(curId.equals(id))
	            {
	            	ChannelConfig	info = entry.getValue();
	            	String	encryVal = ChannelDataManager.decrypt(key, info.m_baseUrl);
	            	return	encryVal;
	            }
	        }
			return	"";
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return	null;
		}
	}

	
	/**
	 * CFB without padding works as a stream: the ciphertext is as long as the plaintext, and there
	 * is no padding check. Decrypting with a wrong key of valid length therefore returns wrong
	 * text instead of throwing.
	 */
	private static final String CipherMode = "AES/CFB/NoPadding";
	public static String encrypt(String key, String data) throws Exception
	{
		try
		{
			Cipher cipher = Cipher.getInstance(CipherMode);
			// key.getBytes() must produce 16, 24 or 32 bytes. Any other length makes init throw,
			// and the catch turns that into null.
			SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");

			// The IV is a new block-sized array (16 bytes for AES) left at its initial contents.
			// decrypt builds it the same way, which lets the two methods round-trip under the same
			// key.
			cipher.init(Cipher.ENCRYPT_MODE, keyspec, new IvParameterSpec(new byte[cipher.getBlockSize()]));


			byte[] encrypted = cipher.doFinal(data.getBytes());
			// With DEFAULT flags the output may contain line breaks; decrypt's DEFAULT decoding
			// accepts them.
			return	Base64.encodeToString(encrypted, Base64.DEFAULT);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return	null;
		}		
	}

	/**
	 * Although declared to throw, this method catches its own failures, prints them and returns
	 * null, so callers must check for null.
	 */
	public static String decrypt(String key, String data) throws Exception
	{
		try
		{
			// Invalid Base64 throws IllegalArgumentException here, and a null data string fails
			// here as well; the catch turns both into null.
			byte[] encrypted = Base64.decode(data.getBytes(), Base64.DEFAULT);

			Cipher cipher = Cipher.getInstance(CipherMode);
			SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");

			cipher.init(Cipher.DECRYPT_MODE, keyspec, new IvParameterSpec(new byte[cipher.getBlockSize()]));

			byte[] original = cipher.doFinal(encrypted);
			// The plaintext bytes are read as UTF-8. encrypt uses the platform default charset,
			// which on Android is UTF-8, so the two match there.
			String originalString = new String(original, "UTF-8");

			return originalString;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return	null;
		}		
	}

}
