// Stand-in for the app-store client's message types, only those AppVersionCheck uses.
package com.gc.android.market.api.model;

import java.util.ArrayList;
import java.util.List;

public final class Market {
	private Market() {
	}

	// With no store behind the stand-in, the device id and the query's fields change no answer.
	public static final class RequestContext {
		public void setAndroidId(String id) {
		}
	}

	public static final class ResponseContext {
	}

	public static final class AppsRequest {
		public enum OrderType { NEWEST }

		public static Builder newBuilder() {
			return new Builder();
		}

		public static final class Builder {
			public Builder setQuery(String query) {
				return this;
			}

			public Builder setStartIndex(int index) {
				return this;
			}

			public Builder setEntriesCount(int count) {
				return this;
			}

			public Builder setOrderType(OrderType type) {
				return this;
			}

			public Builder setWithExtendedInfo(boolean extended) {
				return this;
			}

			public AppsRequest build() {
				return new AppsRequest();
			}
		}
	}

	public static final class AppsResponse {
		private final List<App> apps = new ArrayList<>();

		public App getApp(int index) {
			return apps.get(index);
		}
	}

	public static final class App {
		private String version = "";

		public String getVersion() {
			return version;
		}
	}
}
