package com.hp.ServiceBench.wizards.clientserverstub;

import com.hp.ServiceBench.Model.ServiceBinding;

/**
 * This class is used to create different helper classes for generation of clients and servers.
 * A generator is chosen for each <platform,language> combination.
 */

public class StubGeneratorFactory {

    //Creates a generator class for the given platform and language
    IClientStubGenerator createGenerator(int platform, int language, ServiceBinding serviceBinding, String packageName) {
        // Platform 1 always yields HpSoapStubGenerator, whatever the language. Platform 2 yields
        // BizTalkStubGenerator for languages 1 and 2, and that generator receives neither the
        // binding nor the package name. Every other combination falls back to HpSoapStubGenerator.
        switch (platform) {
            case 1:
                switch (language) {
                    case 1:
                        return new HpSoapStubGenerator(serviceBinding, packageName);
                    case 2:
                        return new HpSoapStubGenerator(serviceBinding, packageName);
                    default: return new HpSoapStubGenerator(serviceBinding, packageName);
                }
            case 2:
                switch (language) {
                    case 1:
                        return new BizTalkStubGenerator();
                    case 2:
                        return new BizTalkStubGenerator();
                    default: return new HpSoapStubGenerator(serviceBinding, packageName);
                }
            default: return new HpSoapStubGenerator(serviceBinding, packageName);
        }

    }

}
