/*
 * Picks the provider that builds a ServerConfig for a server domain, falling back to the plain
 * provider for unknown domains. Providers are registered once in the static initializer, each
 * under the key its getServerKey returns.
 */
package com.pellavik.voip.service.xmpp.core;

import com.jalvatra.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class PredefinedConfigRegistry {
	private static final Map providers;
	private static final ServerConfigProvider defaultProvider;
	
	static {
		providers = new HashMap();
		defaultProvider = new ServerConfigProvider(); 
		registerProviders();
	}
	
	private static void registerProviders() {
		final ServerConfigProvider[] configProviders = { new GoogleConfigProvider(), new FacebookConfigProvider() };
		
		for (int i = 0; i < configProviders.length; i++) {
				ServerConfigProvider serverConfigProvider = configProviders[i];
				// A later provider with the same key would replace an earlier one in the map.
				providers.put(serverConfigProvider.getServerKey(), serverConfigProvider);
		}
	}
	
	public ServerConfig createConfig(String user, String domain, int port, String password) {
		// Lookup is by exact domain string. For example "chat.facebook.com" selects the Facebook
		// provider and yields a FacebookServerConfig. A domain with no entry, such as a user's own
		// server, gets a plain ServerConfig.
		ServerConfigProvider provider = (ServerConfigProvider)providers.get(domain);
		
		if (provider != null) {
			Logger.info(String.format("XMPP - using predefined configuration for: %s", domain));
		} else {			
			provider = defaultProvider;
		}
		
		return provider.createConfig(user, domain, port, password);
	}
}
