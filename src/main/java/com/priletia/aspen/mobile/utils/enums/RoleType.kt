/*
 * Maps lowercase, hyphenated role strings such as "tenant-contact" to constants that carry a
 * display label resource. getRoleType performs the reverse lookup from a string.
 */
package com.priletia.aspen.mobile.utils.enums

import com.priletia.aspen.mobile.R

/**
 * Each value must stay unique, because getRoleType returns the first constant whose value matches.
 */
enum class RoleType(val value: String, val resId: Int) {
    Tenant("tenant", resId = R.string.tenant),
    TenantContact("tenant-contact", resId = R.string.tenant_contact),
    DistrictManager(value = "district-manager", R.string.district_manager),
    TabletUser(value = "tablet-user", R.string.tablet_user),
    BuildingOperator(value = "building-operator", R.string.building_operator),
    TenantServicesAdmin(value = "tenant-service-administrator", R.string.tenant_services_admin),
    SuperAdmin(value = "super-admin", R.string.super_admin),
    PropertyAdministrator(value = "property-administrator", R.string.property_admin),
    Cleaner(value = "cleaner", R.string.cleaner),
    OperationsSupervisor(value = "operations-supervisor", R.string.operations_supervisor),
    OperationsManager(value = "operations-manager", R.string.operations_manager),
    AssistantPropertyManager(value = "assistant-property-manager", R.string.assistant_property_manager),
    PropertyManager(value = "property-manager", R.string.property_manager);

    companion object {
        /**
         * Compares exactly and case-sensitively: "property-manager" gives PropertyManager, while
         * "Property-Manager", an unknown role or null gives null, so callers must handle a missing
         * role.
         */
        fun getRoleType(roleType: String?): RoleType? {
            return values().find { roleType == it.value }
        }
    }
}
