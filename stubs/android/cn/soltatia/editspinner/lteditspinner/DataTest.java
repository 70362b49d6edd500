// Stand-in for cn.soltatia.editspinner.lteditspinner.DataTest (LTEditSpinner): an entry with an id and a name;
// the spinner shows and filters it by its name.
package cn.soltatia.editspinner.lteditspinner;

public class DataTest {
    private final String id;
    private final String name;

    public DataTest(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
