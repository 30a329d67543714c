// Stand-in for an ordered registry entry: a name with its order.
package ordered;

public class OrderedEntry {
    public final String name;
    public final Details details = new Details();

    public OrderedEntry(String name, int order) {
        this.name = name;
        this.details.order = order;
    }

    public static class Details {
        public int order;
    }

    @Override
    public String toString() {
        return name;
    }
}
