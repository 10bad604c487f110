package garbefen.tobii;

	/**
	 * Listener interface for subscription of gaze data stream. This interface
	 * needs to be implemented to be able to subscribe to gaze data stream.
	*/
	public interface IGazeDataCallback {
		/**
		* This method is invoked when a new gaze data package received.
		* @param gazeData The gaze data package.
		*/
		void callback(TobiiResearchGazeData gazeData);
	}
