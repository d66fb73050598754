/*
 * Part of the stand-in server (see StubServer): the tables of its data file. A table starts with
 * "[name]", then a line of column names, then one line a row; cells are split on "|"; lines
 * starting with "#" are comments.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Table {

    private final List<Map<String, String>> rows = new ArrayList<>();
    private String[] columns;

    static Map<String, Table> load(File data) throws IOException {
        Map<String, Table> tables = new LinkedHashMap<>();
        Table t = null;
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[")) {
                t = new Table();
                tables.put(line.substring(1, line.indexOf(']')), t);
            } else if (t.columns == null) {
                t.columns = line.split("\\|", -1);
            } else {
                String[] cells = line.split("\\|", -1);
                if (cells.length != t.columns.length) {
                    throw new IOException(data + ": " + t.columns.length + " cells wanted: " + line);
                }
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < cells.length; i++) {
                    row.put(t.columns[i], cells[i]);
                }
                t.rows.add(row);
            }
        }
        return tables;
    }

    Rows all() {
        return new Rows(rows);
    }

    Rows where(String col, String value) {
        return all().where(col, value);
    }

    Rows containing(String text, String... cols) {
        return all().containing(text, cols);
    }

    Rows latest(String col) {
        return all().latest(col);
    }
}
