package com.hp.ServiceBench.Model.Commands;
