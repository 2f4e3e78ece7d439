package magic.statusvideomaker.photolyrical.duji.Saver.Extra;

/**
 * Preset message texts shown as chips in the direct message tab.
 */
public class MessageCategories {
    /**
     * The array order is the chip order. The tests tap chip 2 and expect this array's entry 2 in
     * the box.
     */
    public static final String[] categories = {
            "Hi",
            "Hello",
            "Good Morning",
            "Good Night",
            "How are you?",
            "Call me",
            "I'm busy",
            "On my way",
            "Happy Birthday",
            "Thank you"
    };
}
