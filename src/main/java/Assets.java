/** The picture sets under the name the story scenes use; they are the sets of GameImages. */
public final class Assets extends GameImages {
    /**
     * Private, so no instance is made; the class only passes on GameImages' members.
     */
    private Assets() {
    }
}
