// Stand-in for the RongCloud IM SDK, which can't be had here: conversation types.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

	public enum ConversationType {
		PRIVATE, GROUP, DISCUSSION, SYSTEM;

		public String getName() {
			return name().toLowerCase(Locale.US);
		}
	}
}
