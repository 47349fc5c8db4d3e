/*
 * Stand-in for Google Mobile Ads' AdRequest and its Builder. There is no ad server to target, so
 * keywords, test devices and network extras are accepted and not used.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
	static final int ERROR_CODE_NO_FILL = 3;

	AdRequest() {
	}

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public Builder addKeyword(String keyword) {
			return this;
		}

		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
