/*
 * Empty response type, with no fields for Gson to fill.
 */
package com.elvivio.transtalk.repo.model;

public class GetLicenseResponse {
}
