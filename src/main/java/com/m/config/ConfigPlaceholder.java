package com.m.config;

/**
 * Empty marker class.
 */
public class ConfigPlaceholder
{
}
