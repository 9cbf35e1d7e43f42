package au.com.evvafen.sports.controller.action;

/**
 * A method which takes two arguments.
 */
public interface ActionT2<T1, T2> {
    /**
     * Two-argument form of ActionT1, and it also returns nothing.
     */
    void run(T1 arg1, T2 arg2);
}
