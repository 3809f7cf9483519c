package unnamed;

/** Maps each EntryStatus ordinal to its case in ModuleScopeManager.getStatusLabel. */
final class ModuleScopeManagerSwitchMaps {
    static final int[] $SwitchMap$unnamed$EntryStatus = new int[EntryStatus.values().length];

    static {
        $SwitchMap$unnamed$EntryStatus[EntryStatus.SELECTED_AND_CONFIGURED.ordinal()] = 1;
        $SwitchMap$unnamed$EntryStatus[EntryStatus.SELECTED_WAITING_APPLY.ordinal()] = 2;
        $SwitchMap$unnamed$EntryStatus[EntryStatus.NOT_SELECTED.ordinal()] = 3;
    }

    private ModuleScopeManagerSwitchMaps() {
    }
}
