/*
 * Plain fields; only parentId is final.
 */
package android.content.pm;

/**
 * Stand-in for the framework's description of a persona (container): its name, state, flag bits
 * and the user it belongs to.
 */
public class PersonaInfo {

    public String name;
    public int state;
    public int flags;
    private final int parentId;

    public PersonaInfo(String name, int state, int flags, int parentId) {
        this.name = name;
        this.state = state;
        this.flags = flags;
        this.parentId = parentId;
    }

    public int getParentId() {
        return parentId;
    }
}
