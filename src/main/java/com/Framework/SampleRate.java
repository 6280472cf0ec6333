package com.Framework;

public enum SampleRate {
	_52kSamples, _64kSamples, _85kSamples, _105kSamples, _128kSamples;
}
