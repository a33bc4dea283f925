// Stand-in for NeoForge's ModConfigSpec: typed config values under sections, with defaults and checks.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void acceptConfig(UnmodifiableConfig config) {
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path);
            // A missing or invalid value is cleared so get falls back to the default and the file
            // is left as read, whereas NeoForge corrects the entry to its default and saves the
            // file.
            value.value = raw != null && value.validator.test(raw) ? raw : null;
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> section = new ArrayList<>();

        /**
         * The comment is dropped, unlike NeoForge, which writes it above the entry in the file.
         */
        public Builder comment(String comment) {
            return this;
        }

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(List.of(name)), () -> defaultValue, raw -> raw instanceof Boolean));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(List.of(name)), () -> defaultValue,
                    raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(List.of(name)), () -> defaultValue,
                    raw -> raw instanceof Integer i && i >= min && i <= max));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> name,
                Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(name), defaultSupplier,
                    raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }

        private List<String> path(List<String> name) {
            List<String> path = new ArrayList<>(section);
            path.addAll(name);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        private final Predicate<Object> validator;
        Object value;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            // Gives the default before any config is loaded, where NeoForge throws
            // IllegalStateException.
            return value != null ? (T) value : defaultSupplier.get();
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Supplier<Boolean> defaultSupplier, Predicate<Object> validator) {
            super(path, defaultSupplier, validator);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Supplier<Integer> defaultSupplier, Predicate<Object> validator) {
            super(path, defaultSupplier, validator);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Supplier<Double> defaultSupplier, Predicate<Object> validator) {
            super(path, defaultSupplier, validator);
        }

        @Override
        public Double get() {
            return value instanceof Number n ? n.doubleValue() : super.get();
        }
    }
}
