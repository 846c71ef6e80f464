/*
 * Represents an allow-or-deny outcome that carries a message when it denies. There are shared
 * allowing and denying instances, plus denials with a caller-supplied message, and they chain
 * through orElse so that the first denial is kept.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

public abstract class AccessRestriction {

	public abstract boolean isAllowed();
	public abstract String getDenialMessage();
	
	/**
	 * If this restriction allows, the result is other; otherwise this denial is returned. In
	 * a.orElse(b).orElse(c), c is the result only when a and b both allow.
	 */
	public AccessRestriction orElse(AccessRestriction other) {
		return isAllowed() ? other : this;
	}
	
	public static AccessRestriction permissive() {
		return PERMISSIVE;
	}
	
	public static AccessRestriction restrictive() {
		return RESTRICTIVE;
	}
	
	public static AccessRestriction denied(String message) {
		return new AccessRestriction() {
			@Override
			public boolean isAllowed() {
				return false;
			}

			@Override
			public String getDenialMessage() {
				return message;
			}
		};
	}
	
	private static final AccessRestriction PERMISSIVE = new AccessRestriction() {
		@Override public boolean isAllowed() { return true; }
		// An allowing restriction has no denial message, so callers must check isAllowed first.
		@Override public String getDenialMessage() { throw new UnsupportedOperationException(); }
	};
	
	private static final AccessRestriction RESTRICTIVE = new AccessRestriction() {
		@Override public boolean isAllowed() { return false; }
		@Override public String getDenialMessage() { 
			return IMessageList.Messages.data_binding_is_allowed_only_in_client_types(); 
		}
	};

}
