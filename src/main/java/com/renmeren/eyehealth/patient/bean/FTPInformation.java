package com.renmeren.eyehealth.patient.bean;

/**
 * FTP settings holder that App creates and keeps; nothing in the app fills or reads it.
 */
public class FTPInformation {
}
