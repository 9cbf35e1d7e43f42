package au.com.evvafen.sports.controller.action;

/**
 * A method which takes one argument.
 */
public interface ActionT1<T1> {
    /**
     * Returns nothing, so any result has to leave through side effects.
     */
    void run(T1 arg1);
}
