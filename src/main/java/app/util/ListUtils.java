package app.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表工具类
 */
public class ListUtils {

    private static final Gson GSON = new Gson();

    /**
     * Copies the list and every element in it (through Gson, by each element's own class), so
     * changing a copy leaves the source untouched. A null list gives an empty one.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> source) {
        List<T> copy = new ArrayList<>();
        if (source == null) {
            return copy;
        }
        for (T item : source) {
            copy.add(item == null ? null : (T) GSON.fromJson(GSON.toJson(item), item.getClass()));
        }
        return copy;
    }

    /**
     * 按 size 个一组拆分，最后一组可能不足 size 个
     */
    public static <T> List<List<T>> splitList(List<T> source, int size) {
        List<List<T>> rows = new ArrayList<>();
        for (int i = 0; i < source.size(); i += size) {
            rows.add(new ArrayList<>(source.subList(i, Math.min(i + size, source.size()))));
        }
        return rows;
    }
}
