package com.priletia.aspen.mobile.library.input_validator

/**
 * ZCEditTextData Is the link between a view (a EditText or TextInputLayout) and the
 * rules that need to apply to the data inside
 *
 * @Param EditText = The type of view we are implementing it on, EditText or TextInputLayout
 * @Param rules: List<ZCRule> = List of rules that need to validate the data in EditText
 * @Param completion = ((List<String>) -> Unit)?
 */
