/*
 * Part of the stand-in server (see StubServer): a list of rows, column name to text, in order,
 * with the filters the web methods apply.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Rows {

    final List<Map<String, String>> list;

    Rows(List<Map<String, String>> list) {
        this.list = list;
    }

    Rows where(String col, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : list) {
            if (r.get(col).equalsIgnoreCase(value == null ? "" : value.trim())) {
                out.add(r);
            }
        }
        return new Rows(out);
    }

    /** The rows where any of cols contains text, ignoring case. */
    Rows containing(String text, String... cols) {
        String t = text == null ? "" : text.trim().toLowerCase();
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : list) {
            for (String c : cols) {
                if (r.get(c).toLowerCase().contains(t)) {
                    out.add(r);
                    break;
                }
            }
        }
        return new Rows(out);
    }

    Rows cols(String... cols) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : list) {
            Map<String, String> m = new LinkedHashMap<>();
            for (String c : cols) {
                m.put(c, r.get(c));
            }
            out.add(m);
        }
        return new Rows(out);
    }

    Rows renamed(String from, String to) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : list) {
            Map<String, String> m = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : r.entrySet()) {
                m.put(e.getKey().equals(from) ? to : e.getKey(), e.getValue());
            }
            out.add(m);
        }
        return new Rows(out);
    }

    Rows first(int n) {
        return new Rows(list.subList(0, Math.min(n, list.size())));
    }

    /** n rows from row number from, counted from 1. */
    Rows page(int from, int n) {
        int start = Math.max(from - 1, 0);
        return new Rows(list.subList(Math.min(start, list.size()), Math.min(start + n, list.size())));
    }

    Rows last() {
        return list.isEmpty() ? this : new Rows(list.subList(list.size() - 1, list.size()));
    }

    /** One row holding the greatest value of col (dates written yyyy-MM-dd), or none. */
    Rows latest(String col) {
        String max = null;
        for (Map<String, String> r : list) {
            if (max == null || r.get(col).compareTo(max) > 0) {
                max = r.get(col);
            }
        }
        if (max == null) {
            return new Rows(Collections.<Map<String, String>>emptyList());
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put(col, max);
        return new Rows(Collections.singletonList(m));
    }

    Rows distinct(String col) {
        List<Map<String, String>> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, String> r : list) {
            if (!seen.contains(r.get(col))) {
                seen.add(r.get(col));
                Map<String, String> m = new LinkedHashMap<>();
                m.put(col, r.get(col));
                out.add(m);
            }
        }
        return new Rows(out);
    }
}
