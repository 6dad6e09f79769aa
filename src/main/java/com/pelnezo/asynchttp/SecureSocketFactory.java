/*
 * Builds the Apache HTTP SSL socket factory from one key store, which serves both as the client
 * key store and as the trust store.
 */
package com.pelnezo.asynchttp;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * HTTPS 连接工厂：只信任给定密钥库中的证书（MSP 服务器的证书），密钥库中若有私钥，
 * 也用同一口令取出作为客户端证书。密钥库未加载时构造会抛出 KeyStoreException。
 */
public class SecureSocketFactory extends SSLSocketFactory {

	public SecureSocketFactory(KeyStore keyStore, String keyStorePassword)
			throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
			UnrecoverableKeyException {
		// The same store is passed twice: first for client keys under keyStorePassword, last for
		// trust.
		super(keyStore, keyStorePassword, keyStore);
	}
}
