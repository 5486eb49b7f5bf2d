/*
 * Request model carrying an optional task-step list under maintenance_order_task_steps; a missing
 * list defaults to null.
 */
package com.priletia.aspen.mobile.model.requests

import com.priletia.aspen.mobile.model.TaskStepForUpdate
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateTaskRequest(
    @Json(name = "maintenance_order_task_steps")
    var maintenanceOrderTaskSteps: List<TaskStepForUpdate>? = null
)
