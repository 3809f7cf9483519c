package unnamed

import io.github.garranix.focusweave.policy.PolicySnapshot

/** One app's rule as the manager edits it; the module reads it as a PolicySnapshot.Rule. */
data class AppRule(
    @JvmField val packageName: String,
    @JvmField val uid: Int,
    @JvmField val enabled: Boolean,
    @JvmField val ignoreGain: Boolean,
    @JvmField val ignoreTransient: Boolean,
    @JvmField val duck: PolicySnapshot.Duck,
    @JvmField val polite: Boolean,
    @JvmField val sources: List<String>,
) {
    /** True when the module would accept this rule's package, uid and sources. */
    fun isPersistable(): Boolean =
        PolicySnapshot.validPackage(packageName) && PolicySnapshot.validUid(uid) && sources.all { PolicySnapshot.validPackage(it) }

    companion object {
        /** A set mask bit keeps the field (bit 0 for packageName, in field order). */
        @JvmStatic
        fun copy(
            rule: AppRule, packageName: String?, uid: Int, enabled: Boolean, ignoreGain: Boolean,
            ignoreTransient: Boolean, duck: PolicySnapshot.Duck?, polite: Boolean, sources: List<String>?, mask: Int,
        ): AppRule {
            fun keep(bit: Int) = mask and (1 shl bit) != 0
            return AppRule(
                if (keep(0)) rule.packageName else packageName!!,
                if (keep(1)) rule.uid else uid,
                if (keep(2)) rule.enabled else enabled,
                if (keep(3)) rule.ignoreGain else ignoreGain,
                if (keep(4)) rule.ignoreTransient else ignoreTransient,
                if (keep(5)) rule.duck else duck!!,
                if (keep(6)) rule.polite else polite,
                if (keep(7)) rule.sources else sources!!,
            )
        }
    }
}
