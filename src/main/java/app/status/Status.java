/*
 * Mutable status record holding two boolean flags plus a Mode and a Level2, each a small immutable
 * wrapper around an int fixed when it is constructed.
 */
package app.status;

public final class Status
{

    public static final class Level2
    {
        public final int value;


        public Level2(int n)
        {
            value = n;
        }
    }




    public static final class Mode
    {
        public final int value;


        public Mode(int n)
        {
            value = n;
        }
    }

    public boolean active;

    public Mode mode;

    public boolean locked;

    public Status.Level2 level;
}
