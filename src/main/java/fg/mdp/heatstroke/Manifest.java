package fg.mdp.heatstroke;

/**
 * Permission names here are built from the app's package prefix.
 */
public final class Manifest {
	/**
	 * Defined in {@code AndroidManifest}
	 */
	public static final class permission {
		/**
		 * Required permission to receive messages
		 */
		public static final String C2D_MESSAGE = "fg.mdp.heatstroke.permission.C2D_MESSAGE";
	}
}
