/*
 * Holds what the manager screen shows as an immutable value, and changes go through the static
 * copy. copy builds a new UiState field by field from an existing state and replacement arguments,
 * choosing between them by a bitmask. @JvmField and @JvmStatic let Java callers read the fields
 * and call copy directly.
 */
package unnamed

/**
 * What the manager's screen shows. The static copy keeps each field whose mask bit is set (bit 0
 * for snapshot, in field order) and takes the argument for the others.
 */
data class UiState(
    @JvmField val snapshot: RuleSnapshot,
    @JvmField val apps: List<Any?>,
    @JvmField val loading: Boolean,
    @JvmField val errorText: String?,
    @JvmField val saveError: String?,
    @JvmField val messages: List<Any?>,
    @JvmField val serviceConnected: Boolean,
    @JvmField val apiVersion: Int?,
    @JvmField val frameworkLabel: String,
    @JvmField val scopeStatus: String,
    @JvmField val statusMessage: String,
    @JvmField val savedVersion: Long?,
) {
    companion object {
        @JvmStatic
        fun copy(
            state: UiState, snapshot: RuleSnapshot?, apps: List<Any?>?, loading: Boolean, errorText: String?,
            saveError: String?, messages: List<Any?>?, serviceConnected: Boolean, apiVersion: Int?,
            frameworkLabel: String?, scopeStatus: String?, statusMessage: String?, savedVersion: Long?, mask: Int,
        ): UiState {
            // Bit n of mask keeps the nth field from state. For example, mask 5 (binary 101) keeps
            // snapshot and loading, and every other field comes from the arguments.
            fun keep(bit: Int) = mask and (1 shl bit) != 0
            // When its bit is clear, each of snapshot, apps, messages, frameworkLabel, scopeStatus
            // and statusMessage needs a non-null argument, or !! throws NullPointerException. The
            // nullable fields take a null argument as their new value.
            return UiState(
                if (keep(0)) state.snapshot else snapshot!!,
                if (keep(1)) state.apps else apps!!,
                if (keep(2)) state.loading else loading,
                if (keep(3)) state.errorText else errorText,
                if (keep(4)) state.saveError else saveError,
                if (keep(5)) state.messages else messages!!,
                if (keep(6)) state.serviceConnected else serviceConnected,
                if (keep(7)) state.apiVersion else apiVersion,
                if (keep(8)) state.frameworkLabel else frameworkLabel!!,
                if (keep(9)) state.scopeStatus else scopeStatus!!,
                if (keep(10)) state.statusMessage else statusMessage!!,
                if (keep(11)) state.savedVersion else savedVersion,
            )
        }
    }
}
