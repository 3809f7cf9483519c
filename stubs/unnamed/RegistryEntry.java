// Stand-in for an entry of the UI runtime's saveable registry.
package unnamed;

public final class RegistryEntry {
}
