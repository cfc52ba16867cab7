// Stand-in for the app-store client AppVersionCheck uses: no store is reachable, so every query finds no app.
package com.gc.android.market.api;

import com.gc.android.market.api.model.Market;

import java.util.ArrayList;
import java.util.List;

public class MarketSession {
	public interface Callback<T> {
		void onResult(Market.ResponseContext context, T response);
	}

	private final Market.RequestContext context = new Market.RequestContext();
	private final List<Callback<Market.AppsResponse>> pending = new ArrayList<>();

	// No store account exists to sign in to.
	public void login(String email, String password) {
	}

	public Market.RequestContext getContext() {
		return context;
	}

	public void append(Market.AppsRequest request, Callback<Market.AppsResponse> callback) {
		pending.add(callback);
	}

	/**
	 * Answers every appended request, each with an empty list of apps.
	 */
	public void flush() {
		List<Callback<Market.AppsResponse>> callbacks = new ArrayList<>(pending);
		pending.clear();
		for (Callback<Market.AppsResponse> callback : callbacks)
			callback.onResult(new Market.ResponseContext(), new Market.AppsResponse());
	}
}
