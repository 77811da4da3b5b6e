// Stand-in for the ad service's request (see AdView): it carries only the location.
package com.google.android.gms.ads;

import android.location.Location;

public final class AdRequest {

	public final Location location;

	private AdRequest(Location location) {
		this.location = location;
	}

	public static final class Builder {
		private Location location;

		public Builder setLocation(Location location) {
			this.location = location;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(location);
		}
	}
}
