package com.chance.v4.http;

/** A transfer over HTTP and the states it goes through. */
public abstract class HttpTask {
	/** In the order of their values, which the download broadcasts carry. */
	public enum State {
		WAITING, STARTED, LOADING, SUCCESS, FAILURE, CANCELLED;

		public static State fromValue(int value) {
			return values()[value];
		}
	}

	private volatile State state = State.WAITING;

	public State getState() {
		return state;
	}

	protected void setState(State state) {
		this.state = state;
	}
}
